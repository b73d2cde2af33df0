package unnamed;

/**
 * required starts false and has no setter in this class.
 */
public abstract class BooleanProperty extends Property
{
    public boolean isRequired()
    {
        return required;
    }

    public boolean required;
}
