// Stand-in for the sign-in SDK's per-region URL of a policy page (the app supplies none).
package com.daltedex.tark.privacy;

public interface IRegionURL {
}
