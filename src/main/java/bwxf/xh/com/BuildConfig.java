package bwxf.xh.com;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
