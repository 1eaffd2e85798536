// Stand-in for SmartRefreshLayout 1.x RefreshKernel (package obfuscated to "af"; not served).
package af;

public interface RefreshKernel {
}
