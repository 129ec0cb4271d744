/* Stand-in for the sign-in SDK's authorization scope (see support.account.HonorIdSignInManager). */
package com.hihonor.cloudservice.support.api.entity.auth;

public class s_c_gcgchn {
    private final String uri;

    public s_c_gcgchn(String uri) {
        this.uri = uri;
    }

    /** The scope's URI. */
    public String a() {
        return uri;
    }
}
