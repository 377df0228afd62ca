package com.alvizo.scanning.sdk;

public final class R {
	private R(){}
}
