/*
 * Holds the URL of an image defined outside the document. The constructor goes through setUrl,
 * which throws NullPointerException on null instead of storing it.
 */
package unnamed;

/**
 * a link to an externally defined image.
 */
public class ImageReference extends SvgNode
{
    public String url;
    
    
    public ImageReference(String url)
    {
        setUrl(url);
    }
    
    
    public String getUrl()
    {
        return url;
    }
    
    
    public void setUrl(String value)
    {
        if (value == null)
        {
            throw new NullPointerException("url may not be null. (11)");
        }
        
        url = value;
    }
    
    
    public byte getTypeCode()
    {
        return 95;
    }
}
