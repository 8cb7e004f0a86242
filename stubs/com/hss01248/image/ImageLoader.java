// Stand-in for the ImageLoader library's type (only named by a field).
package com.hss01248.image;

public class ImageLoader {
}
