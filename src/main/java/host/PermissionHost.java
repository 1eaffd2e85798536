package host;

/**
 * A screen that asks for runtime permissions itself (through the agenda permission model); media
 * file helpers hand their storage requests to it.
 */
public interface PermissionHost {
}
