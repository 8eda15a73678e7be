package gallery;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.reelvideo.storysaver.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists .mp4 files from the app-named folder on external storage in a two-column grid. It is also
 * the listener that the adapter's click handlers cast back to.
 */
public class VideosFragment extends Fragment implements VideoAdapter.Listener {
    public Context context;
    public Dialog dialog;
    public VideoAdapter adapter;
    public TextView emptyText;
    public RecyclerView recyclerView;
    public Uri shareUri;
    public ArrayList<String> paths = new ArrayList<>();


    /**
     * Scans on a background thread; onPostExecute switches the views on the main thread.
     */
    public class VideoLoadTask extends AsyncTask<Void, Void, Void> {
        private VideoLoadTask() {
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            // Cleared first so that a rerun does not append duplicates.
            paths.clear();
            VideosFragment fragment =   VideosFragment.this;
            StringBuilder sb = new StringBuilder();
            if (fragment == null) {
                throw null;
            }
            String str;
            try {
                str = Environment.getExternalStorageDirectory().toString() + File.separator + fragment.getString(R.string.app_name);
            } catch (Exception unused) {
                str = Environment.getExternalStorageDirectory().toString() + File.separator + fragment.context.getString(R.string.app_name);
            }
            sb.append(str);
            sb.append("/");
            File file = new File(sb.toString());
            VideosFragment fragment2 = VideosFragment.this;
            if (fragment2 == null) {
                throw null;
            }
            // listFiles returns null when the folder is missing or unreadable. The list then stays
            // empty and the empty view is shown.
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (int length = listFiles.length - 1; length >= 0; length--) {
                    String file2 = listFiles[length].toString();
                    File file3 = new File(file2);
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("");
                    sb2.append(file3.length());
                    String sb22 = sb2.toString();
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append("");
                    sb3.append(file3.length());
                    Log.d(sb22, sb3.toString());
                    // Files of 1 KB or less are skipped as invalid
                    if (file3.length() <= 1024) {
                        Log.e("Invalid Image", "Delete Image");
                    } else if (file3.toString().contains(".mp4")) {
                        fragment2.paths.add(file2);
                    }
                    System.out.println(file2);
                }
                // Sorting then reversing gives descending path order, e.g. a.mp4, c.mp4, b.mp4
                // becomes c, b, a.
                Collections.sort(fragment2.paths);
                Collections.reverse(fragment2.paths);
            } else {
                System.out.println("Empty Folder");
            }
            return null;
        }

        @Override
        public void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            if (VideosFragment.this.paths.size() > 0) {
                VideosFragment.this.emptyText.setVisibility(View.GONE);
                VideosFragment.this.recyclerView.setVisibility(View.VISIBLE);
                // Each load sets a new layout manager and a new adapter, and the adapter holds
                // this same paths list.
                VideosFragment.this.recyclerView.setHasFixedSize(true);
                VideosFragment.this.recyclerView.setLayoutManager(new GridLayoutManager(VideosFragment.this.context, 2));
                VideosFragment videosFragment = VideosFragment.this;
                videosFragment.adapter = new VideoAdapter(videosFragment.context, videosFragment, videosFragment.paths);
                VideosFragment.this.recyclerView.setAdapter(VideosFragment.this.adapter);
                return;
            }
            VideosFragment.this.emptyText.setVisibility(View.VISIBLE);
            VideosFragment.this.recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_videos, viewGroup, false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // recyclerView and emptyText must be assigned before the task starts, because
        // onPostExecute uses both.
        this.context = getActivity();

        this.recyclerView = (RecyclerView) view.findViewById(R.id.rv_videos);
        this.emptyText = (TextView) view.findViewById(R.id.no_data);

        new VideoLoadTask().execute(new Void[0]);
    }
}
