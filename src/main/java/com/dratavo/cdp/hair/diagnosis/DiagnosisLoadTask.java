/*
 * Runs ResultActivity's save off the UI thread. The loading dialog shows first, and saveTotalMode
 * runs in the background only when mSeq is non-negative. Afterwards the dialog hides and the
 * diagnosis is uploaded, or, with no client id, program selection opens.
 */
package com.dratavo.cdp.hair.diagnosis;

import android.content.Intent;
import android.os.AsyncTask;

public class DiagnosisLoadTask extends AsyncTask<Object, Object, Object> {

  private final ResultActivity activity;

  public DiagnosisLoadTask(ResultActivity activity) {
    this.activity = activity;
  }

  @Override
  public Object doInBackground(Object... params) {
    return activity.mSeq >= 0 ? activity.saveTotalMode() : false;
  }

  @Override
  public void onPostExecute(Object result) {
    super.onPostExecute(result);
    activity.hideLoadingDialog();

    if(!(activity.mSeq >= 0)){
      activity.startActivity(new Intent(activity, DiagnosisSelectProgramActivity.class));
      activity.finish();
    }
    else{
      activity.sendDiagnosisToServer();
    }
  }

  @Override
  public void onPreExecute() {
    super.onPreExecute();
    activity.showLoadingDialog();
  }
}
