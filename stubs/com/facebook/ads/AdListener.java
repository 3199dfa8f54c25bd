// Stand-in for the ad SDK's ad listener; a marker, as nothing here calls it.
package com.facebook.ads;

public interface AdListener {
}
