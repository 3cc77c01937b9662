package app;

/**
 * What the user may change on an interface.
 */
public final class Capabilities
{
    /** True if the interface parameters may be edited. */
    final boolean configurable;

    public Capabilities(boolean configurable)
    {
        // Fixed at construction; nothing here changes it later.
        this.configurable = configurable;
    }
}
