// Stand-in for the sign-in SDK's icon assistant type (the app supplies none).
package com.android.utils.carrack.sdk;

public class k {
}
