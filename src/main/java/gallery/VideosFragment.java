/*
 * Shows the .mp4 files in a folder named after the app under external storage, in a two-column
 * grid. Once the view exists, a background task refills the paths list. Then, on the main thread,
 * it either wraps that same list in an adapter or shows the empty text. The click listeners read
 * and write the public dialog, adapter, paths and shareUri fields through the adapter's listener.
 */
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

public class VideosFragment extends Fragment implements VideoAdapter.Listener {
    public Context context;
    public Dialog dialog;
    public VideoAdapter adapter;
    public TextView emptyText;
    public RecyclerView recyclerView;
    public Uri shareUri;
    /**
     * Shared with the adapter by reference. The load task refills it and the delete confirm
     * listener removes entries from it.
     */
    public ArrayList<String> paths = new ArrayList<>();


    public class VideoLoadTask extends AsyncTask<Void, Void, Void> {
        private VideoLoadTask() {
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            paths.clear();
            String folder;
            // The fragment's getString throws IllegalStateException when the fragment is not
            // attached, so the catch falls back to the stored activity context.
            try {
                folder = Environment.getExternalStorageDirectory().toString() + File.separator + getString(R.string.app_name);
            } catch (Exception unused) {
                folder = Environment.getExternalStorageDirectory().toString() + File.separator + context.getString(R.string.app_name);
            }
            File file = new File(folder + "/");
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (int i = listFiles.length - 1; i >= 0; i--) {
                    String path = listFiles[i].toString();
                    File entry = new File(path);
                    Log.d("" + entry.length(), "" + entry.length());
                    // Files of 1 KB or less are skipped as invalid
                    if (entry.length() <= 1024) {
                        // A file of exactly 1024 bytes ends up here, while one of 1025 bytes goes
                        // on to the .mp4 test.
                        Log.e("Invalid Image", "Delete Image");
                    } else if (entry.toString().contains(".mp4")) {
                        // The test is a case-sensitive substring match on the whole path string.
                        // Files that pass the size check but fail it are dropped.
                        paths.add(path);
                    }
                    System.out.println(path);
                }
                // Sorting and then reversing leaves the paths in descending string order, so the
                // order of the backward loop has no effect. For example, a.mp4 and b.mp4 end up as
                // b.mp4, a.mp4.
                Collections.sort(paths);
                Collections.reverse(paths);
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
                VideosFragment.this.recyclerView.setHasFixedSize(true);
                VideosFragment.this.recyclerView.setLayoutManager(new GridLayoutManager(VideosFragment.this.context, 2));
                // The adapter gets the fragment's own list, not a copy, and takes the fragment as
                // its listener.
                VideosFragment.this.adapter = new VideoAdapter(VideosFragment.this.context, VideosFragment.this, VideosFragment.this.paths);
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
        // The context must be set before the task starts, because the task's fallback folder
        // lookup uses it.
        this.context = getActivity();

        this.recyclerView = (RecyclerView) view.findViewById(R.id.rv_videos);
        this.emptyText = (TextView) view.findViewById(R.id.no_data);

        new VideoLoadTask().execute(new Void[0]);
    }
}
