// Stand-in for the ad SDK: an ad material served for a slot.
package com.eldedor.android.mediation.api;

public interface IMaterial {
}
