/*
 * Subtype of Transcoder that adds no methods; SvgTranscoder implements it.
 */
package unnamed;

public interface ImageTranscoder extends Transcoder {}
