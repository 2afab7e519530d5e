// Stand-in for the ad SDK: the kind of a loader.
package com.eldedor.android.mediation.impl;

public interface IMaterialLoaderType {
}
