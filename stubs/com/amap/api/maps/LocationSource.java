// Stand-in for the AMap (Gaode) 3D map SDK LocationSource (com.amap.api:3dmap is not served): a source for the built-in
// location layer, which this stand-in does not draw.
package com.amap.api.maps;

public interface LocationSource {
}
