#!/usr/bin/env bash
# Run by Maven (pom.xml, generate-sources): unpacks the AARs that the build copied to
# target/aar-files, puts their classes into target/classes, patches the three things in their res
# that Debian's aapt v1 rejects, and makes the R classes and the binary resources package.
set -e
t=$1
framework_res=$2
mkdir -p "$t/aars" "$t/classes" "$t/generated-sources/r"
for f in "$t"/aar-files/*.aar; do
  n=$(basename "$f" .aar)
  unzip -qo "$f" -d "$t/aars/$n"
  for j in "$t/aars/$n/classes.jar" "$t/aars/$n"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qqo "$j" -x 'META-INF/*' -d "$t/classes"; fi
  done
  if [ -d "$t/aars/$n/res" ]; then
    find "$t/aars/$n/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's/<id name="([^"]*)" *\/>/<item type="id" name="\1"\/>/g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    find "$t/aars/$n/res" -path '*/layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
  fi
done
# The app's res first, then each library before those it depends on.
res=()
for n in material lottie constraintlayout appcompat appcompat-resources recyclerview cardview \
    coordinatorlayout drawerlayout viewpager2 transition fragment core lifecycle-runtime \
    lifecycle-viewmodel savedstate; do
  if [ -d "$t/aars/$n/res" ]; then res+=(-S "$t/aars/$n/res"); fi
done
packages=androidx.activity:androidx.appcompat:androidx.appcompat.resources:androidx.cardview
packages=$packages:androidx.constraintlayout.widget:androidx.coordinatorlayout:androidx.core
packages=$packages:androidx.customview:androidx.drawerlayout:androidx.dynamicanimation
packages=$packages:androidx.fragment:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel
packages=$packages:androidx.lifecycle.viewmodel.savedstate:androidx.loader:com.airbnb.lottie
packages=$packages:com.google.android.material:androidx.recyclerview:androidx.savedstate
packages=$packages:androidx.transition:androidx.vectordrawable:androidx.vectordrawable.animated
packages=$packages:androidx.viewpager:androidx.viewpager2
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$framework_res" -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$packages"
