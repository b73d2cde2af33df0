package unnamed;

/**
 * A node representing the &lt;Animate (some name here)> tag in
 * SVG.
 * It does not support discrete schedules, or motion path
 * animations at the present time.
 */
public class Animate extends SvgNode
{
    public byte type;
    public Shape target;
    public int attributeType;
    public int repeatCount;
    public int minimumSteps;
    public int[] keyTimes;
    public int[] values;
    public boolean additive;
    
    /**
     * Order matters here. clearTarget sets attribute 0, which requires a null target. keyTimes
     * must be set before values, since setValues checks its length against keyTimes.
     */
    public Animate (int[] keyTimes, int[] values)
    {
        setType((byte) 20);
        clearTarget();
        setRepeatCount(1); // run once.
        // just to  initialize the value
        setMinimumSteps(4);
        setKeyTimes(keyTimes);
        setValues(values);
        // fix me:  calculate min time value here
        setAdditive(true);  // ensure positions come out ok
    }
    /**
     * type may be 10, 20 or 30
     * @return  the interpolation type
     */
    public byte getType()
    {
        return type;
    }
    
    
    /**
     * set the interpolation type
     * @param  value : one of 10, 20 or 30
     */
    public void setType(byte value)
    {
        // Any other byte throws, and type keeps its previous value.
        switch(value)
        {
            case 10 :
            case 20 :
            case 30 :
                type = value;
                break;
                
            default :
                throw new IllegalArgumentException(value +
                " is not valid. (13)");
        }
    }
    
    /**
     * get what the animation is a applied to
     */
    public Shape getTarget()
    {
        return target;
    }
    
    
    /**
     * clear the target\n
     * equivalent to <code>setTarget(null, 0)</code>
     */
    public void clearTarget()
    {
        setTarget(null, 0);
    }
    
    /**
     * sets the target and the attribute to be animated
     * @param shape : the shape to animate.  It may be
     * null if the attribute type is 0
     * @param  attributeTy  :  the attribute to be 
     * animated.
     */
    public void setTarget(Shape shape, int attributeTy)
    {
        // The target is stored first because setAttributeType checks the code against it. If that
        // check throws, the new target stays while attributeType keeps its old value.
        target = shape;
        setAttributeType(attributeTy);
    }
    
    
    /**
     *
     * @return the attribute that is being animated
     */
    public int getAttributeType()
    {
        return attributeType;
    }
    
    
    /**
     * set the attribute to be animated; the attribute must
     * fit the kind of the current target
     * @param val : one of the attribute codes
     */
    public void setAttributeType(int val)
    {
        // Every listed case overwrites fail. Undefined codes throw with (14), and a code that does
        // not fit the target throws with (15).
        boolean fail = true;
        
        switch(val)
        {
            // Code 0 means no attribute and needs a null target. Codes 1 and 2 accept any non-null
            // target. Codes 9, 10 and 13 are undefined and throw.
            case 0 :
                fail = (target != null);
                break;
                
            case 1 :
            case 2 :
                fail = (target ==  null);
                break;
                
                
            case 3 :
            case 4 :
            case 5 :
                // instanceof is false for null, so codes 3 to 14 also reject a missing target.
                fail = !((target instanceof TextShape) 
                    || (target instanceof ColoredShape));
                break;
                
                
            case 6 :
            case 7 :
            case 8 :
                fail = !(target instanceof ColoredShape);
                break;
                
                
            case 11 :
            case 12 :
                fail = !(target instanceof RectangleShape);
                break;
                
                
            case 14 :
                fail = !(target instanceof ShapeGroup);
                break;
                
                
            default :
                throw new IllegalArgumentException(val +
                    " is not defined. (14)");
            
        }
        
        if (fail)
        {
            throw new IllegalArgumentException(val + 
                " is invalid. (15)");
        }
        attributeType = val;
    }
    
    
    /**
     *
     * @return the number of times the animation runs
     */
    public int getRepeatCount()
    {
        return repeatCount;
    }
    
    
    /**
     * set the number of times the animation runs.\n
     *
     * <code>setRepeatCount(1)</code> means that the
     * animation runs once.
     * <code>setRepeatCount(0)</code> means that the
     * animation repeats without end, as "indefinite" does.
     * @param val :  number of times to repeat
     * @throws IllegalArgumentException for a negative value.
     */
    public void setRepeatCount(int val)
    throws IllegalArgumentException
    {
        // Zero is accepted and means the animation repeats without end.
        if (val >= 0)
        {
            repeatCount = val;
        }
        else
        {
            throw new IllegalArgumentException("repeatCount " +
                val + "must be non-negative. (16)");
        }
    }
    
    
    /**
     *  set the minimum number of cel differences to render.
     * @param value : the minimum divisionCount
     * @throws IllegalArgumentException if divisionCount &lt; 4
     */
    public void setMinimumSteps(int value)
    throws IllegalArgumentException
    {
        // Values below 4 throw; the constructor starts at exactly 4.
        if (value >= 4)
        {
            minimumSteps = value;
        }
        else
        {
            throw new IllegalArgumentException(value +
                " is less than 4. (17)");
        }
    }
    
    
    /**
     * @return  the list of keyTimes to be used
     */
    public int[] getKeyTimes()
    {
        return keyTimes;
    }
    
    
    /**
     * set the keyTimes to be used
     * @param  keyTimes : must not be null, must hold at least two
     * times, start at 0 and be strictly increasing.
     */
    public void setKeyTimes(int[] keyTimes)
    throws IllegalArgumentException
    {
        if (keyTimes == null)
        {
            throw 
                new IllegalArgumentException("keyTimes must be non-null. (18)");
        }
        if (keyTimes.length < 2)
        {
            throw new IllegalArgumentException(
                "a minimum of 2 keytimes must be specified. (19)");
        }
        if (keyTimes[0] != 0)
        {
            throw new IllegalArgumentException(
                "first keytime must be 0. (20)");
        }
        // Each time must exceed the one before. For example {0, 5, 5} throws at index 2, while {0,
        // 5, 9} passes.
        for (int i = 1; i < keyTimes.length; i++)
        {
            if (keyTimes[i] <= keyTimes[i - 1])
            {
                throw new IllegalArgumentException("keytimes must be strictly" +
                    " increasing. (21)");
            }
        }
        // The caller's array is kept as given, and setValues compares its length against it.
        this.keyTimes = keyTimes;
    }
    
    
    /**
     *
     * @return  the list of values corresponding to the keytimes
     */
    public int[] getValues()
    {
        return values;
    }
    
    
    /**
     * set the values that correspond to the animation keytimes.
     * @throws  IllegalArgumentException if this is null, or the
     * number of values does not match the number of keytimes.
     */
    public void setValues(int[] values)
    throws IllegalArgumentException
    {
        if (values == null)
        {
            throw new IllegalArgumentException("values can not be " +
                "null. (22)");
        }
        // One value per key time; for example, three keyTimes need exactly three values.
        if (values.length != keyTimes.length)
        {
            throw new IllegalArgumentException("number of values must " +
                "match the  number of keyTimes. (23)");
        }
        this.values = values;
    }
    
    
    /**
     * @return  value of the additive field
     */
    public boolean isAdditive()
    {
        return additive;
    }
    
    
    public void setAdditive(boolean value)
    {
        additive = value;
    }
    
    
    public byte getTypeCode()
    {
        return 85;
    }
}
