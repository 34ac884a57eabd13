package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * Stand-in for the JPEG encoder interface that the JDK no longer has.
 */
public interface JPEGImageEncoder {

	JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage image);

	void encode(BufferedImage image, JPEGEncodeParam param) throws IOException;
}
