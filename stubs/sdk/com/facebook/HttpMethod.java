// Stand-in for the Facebook SDK (no Facebook service here): Graph request methods.
package com.facebook;

public enum HttpMethod { GET }
