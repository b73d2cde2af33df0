package unnamed;

// An abstract named property that can be enabled and matched against a string.

public abstract class Property
{
    /**
     * Subclasses decide how a string matches. enabled starts false, and name stays null until set.
     */
    public abstract boolean matches(String what);

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public boolean enabled;

    // Sets the name of the property.
    public void setName(String name)
    {
        this.name = name;
    }

    // Returns the name of the property.
    public String getName()
    {
        return name;
    }

    public String name;
}
