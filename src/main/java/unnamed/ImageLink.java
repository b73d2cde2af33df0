package unnamed;

/**
 *	Holds a link to an image resource that should be placed on the canvas 
 *	at the specified location.
 */
public class ImageLink extends Shape {
	public String url;
	
	/**
	 * The url is set first, so a null url throws before any position is set.
	 */
	public ImageLink(String url, int left, int top) {
		this(url);
		setX(left);
		setY(top);
	}
	public ImageLink(String url) {
		setUrl(url);
	}
	
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		if (url != null) this.url = url;
		else throw new NullPointerException("url may not be null. (12)");
	}

	public byte getType() {
		return 40;
	}
}
