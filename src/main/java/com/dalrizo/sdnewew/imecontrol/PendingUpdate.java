/*
 * Pairs a language bean with the JSON that describes its layout update; IniDownloadManager reads
 * fileUrl and fileVersion from that JSON.
 */
package com.dalrizo.sdnewew.imecontrol;

import com.dalrizo.sdnewew.settings.ui.bean.LanBean;

import org.json.JSONObject;

public final class PendingUpdate {
	public LanBean lanBean;
	public JSONObject jsonData;
	
	public PendingUpdate(LanBean lanBean, JSONObject jsonData) {
		this.lanBean = lanBean;
		this.jsonData = jsonData;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PendingUpdate other = (PendingUpdate) obj;
		if (lanBean == null) {
			if (other.lanBean != null)
				return false;
		} else {
			if (other.lanBean == null)
				return false;
			if (lanBean.abbreviation == null) {
				if (other.lanBean.abbreviation != null)
					return false;
			} else if (!lanBean.abbreviation.equals(other.lanBean.abbreviation))
				return false;
		}
		return true;
	}
	
	
}
