package app.dravetia;

import com.hihonor.cloudservice.support.api.entity.auth.Scope;

import dravetia.log.Logger;

import java.util.List;

/**
 * Scope Formatter
 */
public class ScopeFormatter {

    /**
     * Joins each scope URI with single spaces and trims the ends, so ["x","y"] gives "x y". A null
     * or empty list gives "".
     */
    public static String scopesToString(List<Scope> list) {
        if (list != null && list.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (Scope scope : list) {
                stringBuilder.append(scope.getScopeUri());
                stringBuilder.append(" ");
            }
            String str = stringBuilder.toString();
            Logger.logInfo("HnIDCloudServiceUtils", "scopesToStr scopes : " + str.trim(), true);
            return str.trim();
        }
        return "";
    }


}
