package com.belsaro.andengineextra;

public final class  R {
	private R() { }
	
}
