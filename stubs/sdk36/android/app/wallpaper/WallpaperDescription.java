// Stand-in for Android 16's WallpaperDescription, which the SDK 35 runtime lacks. Robolectric
// 4.18.1's WallpaperManager shadow names it in a method signature, and without any class of that
// name the shadow can't be loaded on SDK 35; nothing calls it there. Compiled with the tests only.
package android.app.wallpaper;

public final class WallpaperDescription {
}
