/*
 * Holds cloud input candidates and picks the first one the local engine does not already offer.
 * setParams must run before filterResult, because filterResult queries the stored engine with the
 * stored context, cursor position, mode and flags. getCloudWord then returns that pick. Associate
 * results are kept as nested beans keyed by string.
 */
package com.dalrizo.sdnewew.settings.ui.bean;

import com.dalrizo.sdnewew.engine.IMECoreInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用以保存云输入的返回结果
 */
public class CloudInputBean {

	private String[] cands;

	private int editStart;

	// 存储联想候选词
	private Map<String, CloudInputBean> associateMap = new HashMap<String, CloudInputBean>();

	private String context;

	private IMECoreInterface engineInstance;

	private int cursorPos;

	private int mode;

	private int flags;

	private String result;

	private List<String> localCandidates = new ArrayList<String>();

	// 返回给用户可以展示的候选词
	public String[] getCands() {
		return cands;
	}

	// 给候选词赋值
	public void setCands(String[] cands) {
		this.cands = cands;
	}

	// 根据候选词总量初始化候选词数组
	public void initCands(int len) {
		cands = new String[len];
	}

	public int getEditStart() {
		return editStart;
	}

	public void setEditStart(int editStart) {
		this.editStart = editStart;
	}

	public Map<String, CloudInputBean> getAssociateMap() {
		return associateMap;
	}

	public void setAssociateMap(Map<String, CloudInputBean> associateMap) {
		this.associateMap = associateMap;
	}

	public void putVauleToAssociateMap(String key, CloudInputBean cloudBean) {
		this.associateMap.put(key, cloudBean);
	}

	public String getCloudWord() {
		return result;
	}

	public String[] getCloudWordAssociates(String key) {
		// A null key returns null without reading the map; otherwise the nested bean stored under
		// that key supplies the candidates.
		return key == null ? null : associateMap.get(key).getCands();
	}

	public IMECoreInterface getEngineInstance() {
		return engineInstance;
	}

	public void setParams(String context, int cursorPos, int mode, int flags,
			IMECoreInterface instance) {
		this.context = context;
		this.engineInstance = instance;
		this.cursorPos = cursorPos;
		this.mode = mode;
		this.flags = flags;
	}

	/**
	 * 获取本地备选词
	 */
	private int getLocalgetPredictiveCandidates() {
		// Fills localCandidates through the engine set by setParams; filterResult discards the
		// returned count.
		return engineInstance.getCandidates(context, cursorPos, mode, flags,
				localCandidates);
	}

	/**
	 * 云输入过滤结果过滤
	 */
	public void filterResult() {
		// 初始化
		result = null;
		String term;
		// When cands is null or empty, the engine is not queried and result stays null.
		if (cands != null && cands.length > 0) {
			getLocalgetPredictiveCandidates();
			int length = cands.length;
			// Example: with cands {"hi","hey"} and local candidates {"hi"}, "hi" matches and is
			// skipped, so result becomes "hey". If every cloud candidate is also local, result
			// stays null.
			for (int i = 0; i < length; i++) {
				boolean isContianWord = false;
				if (localCandidates != null && localCandidates.size() > 0) {
					int localsize = localCandidates.size();
					for (int j = 0; j < localsize; j++) {
						term = localCandidates.get(j);
						if (cands[i].equals(term)) {
							isContianWord = true;
							break;
						}
					}
				}
				if (!isContianWord) {
					result = cands[i];
					break;
				}
			}
		}
	}

}
