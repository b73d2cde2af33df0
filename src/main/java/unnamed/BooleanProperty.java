package unnamed;

/**
 * active starts false and has no setter in this class.
 */
public abstract class BooleanProperty extends Property
{
    public boolean isActive()
    {
        return active;
    }

    public boolean active;
}
