package com.evmerel.wifisiminfo.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import kotlin.jvm.functions.Function1;
import manager.AnalyticsManager;
import utils.AppUtils;
import utils.PermissionHelper;

/**
 * Base of the app's screens: inflates the binding that the given function makes and sets its root
 * as the content. When the screen comes back from another one it shows an interstitial, unless
 * resultAdGate was turned off for that return or the return is from a permission request.
 */
public abstract class BaseActivity<T extends ViewBinding> extends AppCompatActivity {
    public final ResultAdGate resultAdGate = new ResultAdGate();
    private final Function1<? super LayoutInflater, ? extends T> inflate;
    private T binding;
    private boolean leftScreen;

    protected BaseActivity(Function1<? super LayoutInflater, ? extends T> inflate) {
        this.inflate = inflate;
    }

    public T getBinding() {
        return binding;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = inflate.invoke(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    protected void onStop() {
        super.onStop();
        leftScreen = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (leftScreen && resultAdGate.enabled && !PermissionHelper.INSTANCE.getPermissionRequested()) {
            AnalyticsManager.INSTANCE.showInterstitialAd(this);
        }
        leftScreen = false;
        resultAdGate.enabled = true;
        PermissionHelper.INSTANCE.setPermissionRequested(false);
    }

    protected void setupToolbar(Toolbar toolbar, boolean showBackBtn) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(showBackBtn);
        }
    }

    protected void showMessage(String text, boolean longDuration) {
        Toast.makeText(this, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    protected boolean isConnected(Context context) {
        return AppUtils.INSTANCE.isOnline(context);
    }

    protected void openScreen(Intent intent) {
        startActivity(intent);
    }

    /** Decides whether the next return to the screen shows an interstitial. */
    public static final class ResultAdGate {
        private boolean enabled = true;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
