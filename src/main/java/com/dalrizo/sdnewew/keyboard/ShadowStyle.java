package com.dalrizo.sdnewew.keyboard;

/**
 * A named text shadow of the key template (SHADOW_*_NORMAL / SHADOW_*_PRESSED), for the normal
 * and the pressed key.
 */
public final class ShadowStyle implements Cloneable
{
    public String name;
    public float radiusNormal;
    public float radiusPressed;
    public int colorNormal;
    public int colorPressed;
    public float dxNormal;
    public float dxPressed;
    public float dyNormal;
    public float dyPressed;

    @Override
    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new AssertionError(e);
        }
    }
}
