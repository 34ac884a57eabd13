package com.sun.image.codec.jpeg;

/**
 * Stand-in for the JPEG encoding parameters that the JDK no longer has: the quality only.
 */
public interface JPEGEncodeParam {

	void setQuality(float quality, boolean forceBaseline);
}
