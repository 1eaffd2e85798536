// Stand-in for SmartRefreshLayout 1.x RefreshLayout under a second obfuscated name "af.j_2" (not served).
package af;

public interface j_2 {
}
