/*
 * Encodes through the javax.imageio JPEG writer at the stored quality.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Stand-in for the JPEG codec that the JDK no longer has: hands on to the javax.imageio JPEG
 * writer, with the quality that setQuality gives (0.75 by default).
 */
public class JPEGCodec {

	public static JPEGImageEncoder createJPEGEncoder(final OutputStream out) {
		return new JPEGImageEncoder() {
			public JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage image) {
				return new Param();
			}

			public void encode(BufferedImage image, JPEGEncodeParam param) throws IOException {
				ImageWriter writer = (ImageWriter)ImageIO.getImageWritersByFormatName("jpeg").next();
				ImageWriteParam writeParam = writer.getDefaultWriteParam();
				writeParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
				writeParam.setCompressionQuality(((Param)param).ivQuality);
				try (ImageOutputStream stream = ImageIO.createImageOutputStream(out)) {
					writer.setOutput(stream);
					writer.write(null, new IIOImage(image, null, null), writeParam);
				} finally {
					writer.dispose();
				}
			}
		};
	}

	private static class Param implements JPEGEncodeParam {

		private float ivQuality = 0.75f;

		/**
		 * forceBaseline is ignored, unlike the JDK codec, which then kept quantization tables
		 * baseline.
		 */
		public void setQuality(float quality, boolean forceBaseline) {
			ivQuality = quality;
		}
	}
}
