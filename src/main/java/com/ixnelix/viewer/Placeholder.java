/*
 * Empty public class with only a no-argument constructor.
 */
package com.ixnelix.viewer;

public class Placeholder
{
    public Placeholder()
    {
    }
}
