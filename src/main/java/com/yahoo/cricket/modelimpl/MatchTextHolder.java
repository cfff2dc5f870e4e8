/*
 * Plain holder for eleven independent display strings of a match, such as header, footer, status,
 * result and note text. Nothing is derived, validated or shared between fields; each starts null,
 * and every getter returns just what its setter last stored, including null.
 */
package com.yahoo.cricket.modelimpl;

public final class MatchTextHolder {

	public MatchTextHolder() {
	}

	public final String getSubText() {
		return subText;
	}

	/**
	 * Like every setter here, returns the value it stored, so an assignment can also serve as an
	 * expression, e.g. title = holder.setMainText(s).
	 */
	public final String setMainText(String s) {
		mainText = s;
		return mainText;
	}

	public final String getStatusText() {
		return statusText;
	}

	public final String setSubText(String s) {
		subText = s;
		return subText;
	}

	public final String getDetailText() {
		return detailText;
	}

	public final String setStatusText(String s) {
		statusText = s;
		return statusText;
	}

	public final String getExtraText() {
		return extraText;
	}

	public final String setDetailText(String s) {
		detailText = s;
		return detailText;
	}

	public final String getFooterText() {
		return footerText;
	}

	public final String setExtraText(String s) {
		extraText = s;
		return extraText;
	}

	public final String getHeaderText() {
		return headerText;
	}

	public final String setFooterText(String s) {
		footerText = s;
		return footerText;
	}

	public final String getResultText() {
		return resultText;
	}

	public final String setHeaderText(String s) {
		headerText = s;
		return headerText;
	}

	public final String getNoteText() {
		return noteText;
	}

	public final String setResultText(String s) {
		resultText = s;
		return resultText;
	}

	public final String getLabelText() {
		return labelText;
	}

	public final String setNoteText(String s) {
		noteText = s;
		return noteText;
	}

	public final String getCodeText() {
		return codeText;
	}

	public final String setLabelText(String s) {
		labelText = s;
		return labelText;
	}

	public final String setCodeText(String s) {
		codeText = s;
		return codeText;
	}

	private String mainText;
	private String subText;
	private String detailText;
	private String extraText;
	private String footerText;
	private String headerText;
	private String resultText;
	private String noteText;
	private String labelText;
	private String codeText;
	private String statusText;
}
