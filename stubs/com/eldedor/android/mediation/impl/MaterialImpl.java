// Stand-in for the ad SDK: the base of the materials a loader serves.
package com.eldedor.android.mediation.impl;

import com.eldedor.android.mediation.api.IMaterial;

public abstract class MaterialImpl implements IMaterial {
}
