/*
 * Keeps one shared instance that maps doctor ids to IM account names and remembers the last list
 * of message ids. A caller checks a new id list with isExistMessageList, then saves it with
 * addMessageIdList, so a list that repeats the saved one can be found.
 */
package com.wellebex.multimedia.cache;

import com.wellebex.core.util.Handler_String;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description: 缓存 医生帐号等数据
 */
public class MultimediaIMCache {

    private static MultimediaIMCache multimediaIMCache = getInstance();
    // 缓存 医生帐号等数据
	private Map<Long, String> docImAccountCache = new HashMap<Long, String>();

	private List<String> preMessageIdList = new ArrayList<String>();

    public static MultimediaIMCache getInstance() {
        if (multimediaIMCache == null) {
            synchronized (MultimediaIMCache.class) {
                if (multimediaIMCache == null) {
                    multimediaIMCache = new MultimediaIMCache();
                }
            }
        }
        return multimediaIMCache;
    }

	/**
	 * description: 缓存医生IM帐号
	 */
	public void putDocIMAccount(long docId, String imAccount) {
	    // Id 0 and blank accounts are dropped, so a later lookup for them gives null. A second put
	    // for the same id overwrites the first.
	    if(docId == 0 || Handler_String.isBlank(imAccount)){
	        return;
	    }

		docImAccountCache.put(docId, imAccount);
	}

    /**
     * description: 获取医生IM帐号
     */
	public String getDocIMAccount(long docId) {
        String imAccount = null;
        try {
            imAccount = docImAccountCache.get(docId);
        }catch (Exception e){

        }
	    return imAccount;
	}

	/**
	 * Returns true only if both lists are non-empty, the same size and equal at every index, with
	 * null matching only null. E.g. stored [a, b] against [a, b] gives true, against [a, c] it
	 * gives false at index 1, and two empty lists give false.
	 */
	public boolean isExistMessageList(List<String> messageIdList){
        boolean isExist = true;

        if(preMessageIdList.size() == 0 || messageIdList.size() == 0){
            isExist = false;
        }

        if(preMessageIdList.size() != messageIdList.size()){
            return false;
        }

        for(int i = 0; i < preMessageIdList.size(); i++){
            if((preMessageIdList.get(i) == null && messageIdList.get(i) != null)||( preMessageIdList.get(i) != null && !preMessageIdList.get(i).equals(messageIdList.get(i)))){
                isExist = false;
                break;
            }
        }

        return isExist;
    }

    public void addMessageIdList(List<String> messageIdList){
        // Clears and refills the kept list rather than holding the caller's list, so later changes
        // to the argument do not reach the comparison.
        preMessageIdList.clear();
        preMessageIdList.addAll(messageIdList);
    }

}
