package com.alritix.reader.network.custom;

/** RetrofitBuilder's interceptor: the same pass-through as its sibling RequestEncryptInterceptor. */
public class RequestEncryptInterceptor2 extends RequestEncryptInterceptor {
}
