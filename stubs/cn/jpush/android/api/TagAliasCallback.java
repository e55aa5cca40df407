// Stand-in for the JPush push SDK (not the real SDK): the answer to JPushInterface.setTags/setAlias.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int responseCode, String alias, Set<String> tags);
}
