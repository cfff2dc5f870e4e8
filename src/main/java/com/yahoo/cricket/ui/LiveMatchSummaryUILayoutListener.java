/*
 * Callbacks a live match summary screen implements to receive progress, toss, score, partnership,
 * wicket, result, status, refresh, innings change and over commentary updates. Only the signatures
 * are defined here, so when and in what order they fire is decided by the caller.
 */
package com.yahoo.cricket.ui;

import com.yahoo.cricket.model.YahooCricketEngineModel;
import com.yahoo.cricket.modelimpl.BatsmanDetails;

public interface LiveMatchSummaryUILayoutListener {
    void ShowProgress();
    void HideProgress();
    void OnUpdate(int aTilteUpdateLevel);
    void OnTossInfoAvailable(YahooCricketEngineModel.TossInfo aTossInfo);
    void OnScoreUpdateAvailable(YahooCricketEngineModel.MatchScore aMatchScore);
    void OnPartnerShipUpdate(YahooCricketEngineModel.PartnershipInfo aPartnershipInfo);
    void OnStatusChange(String aStatusText);
    void OnNewBatsmenArrived();
    void OnFallOfWicket(BatsmanDetails aBatsmanDetails);
    void OnResultInfoAvailable(YahooCricketEngineModel.MatchResult aResultInfo);
    void OnRefresh(int aRefreshStatus);
    void OnInningsChange();
    void LatestOverCommentaryAvailable(int aInningsNumber, int aOverNumber, int aBallId);
    void RefreshOverCommentaryAvailable(int aInningsNumber, int aOverNumber, int aBallId);
}
