package app.dravetia;

import com.hihonor.cloudservice.support.api.entity.auth.s_c_gcgchn;

import dravetia.log.Logger;

import java.util.List;

/**
 * Scope Formatter
 */
public class ScopeFormatter {

    /**
     * Joins each a() value with single spaces and trims the ends, so ["x","y"] gives "x y". A null
     * or empty list gives "".
     */
    public static String scopesToString(List<s_c_gcgchn> list) {
        if (list != null && list.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (s_c_gcgchn scope : list) {
                stringBuilder.append(scope.a());
                stringBuilder.append(" ");
            }
            String str = stringBuilder.toString();
            Logger.logInfo("HnIDCloudServiceUtils", "scopesToStr scopes : " + str.trim(), true);
            return str.trim();
        }
        return "";
    }


}
