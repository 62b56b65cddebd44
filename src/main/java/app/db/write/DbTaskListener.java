package app.db.write;

public interface DbTaskListener {
    /**
     * Usually called from onPostExecute; a null db calls it from doInBackground.
     */
    public void onTaskFinished(int ret); //0, ok; -2, error; -1, db null or other failure
}
