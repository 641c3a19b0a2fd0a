/*
 * Drives a LanguageDownloader through two stages, the lexicon file first and then the emoji file,
 * each pending while the bean's new version exceeds its installed one. A finished or failed stage
 * is closed, the next is started through the owner's startDownload, and the owner's listener gets
 * onFinish with the stored description once nothing remains. All progress lives in the owner's
 * package-private fields, which this callback reads and writes.
 */
package com.dalrizo.sdnewew.settings.download;

import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.download2.DownloadCallback;
import com.dalrizo.sdnewew.report.LexiconStatistics;
import com.dalrizo.sdnewew.util2.FileUtils;

import java.io.File;

final class LanguageDownloadCallback extends DownloadCallback<File> {
	LanguageDownloadCallback(LanguageDownloader owner) {
		super();
		this.owner = owner;
	}

	final LanguageDownloader owner;

	@Override
	public void onFailure(com.lidroid.xutils.exception.HttpException error, String message) {
		super.onFailure(error, message);
		// Marks the stage that just failed as done so startDownload moves past it; a failed
		// lexicon still lets the emoji stage run.
		if (this.owner.currentBean.lexiconNewVersion > this.owner.currentBean.lexiconVersion && !this.owner.lexiconDone) {
			this.owner.lexiconDone = true;
		} else if (this.owner.currentBean.emojiNewVersion > this.owner.currentBean.emojiVersion) {
			this.owner.emojiDone = true;
		}
		if (this.owner.currentBean.emojiNewVersion > this.owner.currentBean.emojiVersion && !this.owner.emojiDone) {
			this.owner.startDownload(this.owner.currentBean);
		} else {
			if (this.owner.listener != null) {
				this.owner.listener.onFinish(this.owner.description);
			}
		}
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onLoading(long total, long current) {
	}

	@Override
	public void onSuccess(com.lidroid.xutils.http.ResponseInfo<File> response) {
		File file = response.result;
		if (file != null) {
			LanguageDownloader languageDownloader = this.owner;
			String absolutePath = file.getAbsolutePath();
			String fileName = com.dalrizo.sdnewew.settings.util.FileUtils.getFileName(absolutePath);
			String targetPath = languageDownloader.paths.libsDir + "/" + fileName;
			File targetFile = new File(targetPath);
			// Copies the file into the library directory under its own name, replacing an earlier
			// copy.
			if (targetFile.exists()) {
				targetFile.delete();
			}
			FileUtils.copyFile(absolutePath, targetPath);
		}
		// Raising the installed version closes the finished stage, so the same tests in
		// startDownload now pick the next one; example: lexicon 3 to 4 with emoji 2 and 2 ends in
		// onFinish.
		if (this.owner.currentBean.lexiconNewVersion > this.owner.currentBean.lexiconVersion && !this.owner.lexiconDone) {
			this.owner.currentBean.newLexIconUrl = null;
			this.owner.currentBean.lexiconVersion = this.owner.currentBean.lexiconNewVersion;
			this.owner.description = this.owner.currentBean.newLexIconDescription;
			this.owner.currentBean.newLexIconDescription = null;
		} else if (this.owner.currentBean.emojiNewVersion > this.owner.currentBean.emojiVersion) {
			this.owner.currentBean.newEmojiUrl = null;
			this.owner.currentBean.emojiVersion = this.owner.currentBean.emojiNewVersion;
			this.owner.description = this.owner.currentBean.newEmojiDescription;
			this.owner.currentBean.newEmojiDescription = null;
		}
		// Without a stored row for the language, neither the next stage nor onFinish runs.
		if (this.owner.store.hasLanguage(this.owner.currentBean)) {
			this.owner.store.saveLanguage(this.owner.currentBean);
			LexiconStatistics.getInstance(HitapApp.getInstance()).uploadLexicon();
			if (this.owner.currentBean.emojiNewVersion > this.owner.currentBean.emojiVersion && !this.owner.emojiDone) {
				this.owner.startDownload(this.owner.currentBean);
			} else {
				if (this.owner.listener != null) {
					this.owner.listener.onFinish(this.owner.description);
				}
			}
		}
	}
}
