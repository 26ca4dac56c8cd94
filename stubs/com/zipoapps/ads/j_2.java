// Stand-in for a type of the ZipoApps ad library that the info screens implement; it has no members.
package com.zipoapps.ads;

public interface j_2 {
}
