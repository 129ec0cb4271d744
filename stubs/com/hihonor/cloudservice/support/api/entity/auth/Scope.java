/* Stand-in for the sign-in SDK's authorization scope (see support.account.HonorIdSignInManager). */
package com.hihonor.cloudservice.support.api.entity.auth;

public class Scope {
    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }

    public String getScopeUri() {
        return uri;
    }
}
