// Stand-in for SmartRefreshLayout 1.x RefreshLayout (package obfuscated to "af"; not served).
package af;

public interface RefreshLayout {
}
