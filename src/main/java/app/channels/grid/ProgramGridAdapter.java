package app.channels.grid;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.VerticalGridView;

import com.zenrorio.feature.tvguide.ui.AnimatorUtils;

import java.util.Collections;

import tvguide2.EpgAdapter;

/** The programmes column of the TV guide, over the grid's EpgAdapter. */
public class ProgramGridAdapter extends GridHelper {
    public static final int DEFAULT_MARGIN = 0;

    private final View progressView;

    public ProgramGridAdapter(VerticalGridView grid, View background, View progressView) {
        super(grid, background);
        this.progressView = progressView;
    }

    /**
     * Fades the background (to 0.9 in compact mode, else to 1) while the grid is hidden behind the
     * progress view, then hands the mode to the adapter, shows the grid and runs onModeSet.
     */
    public void setProgramMode(boolean compact, Runnable onModeSet) {
        AnimatorSet animatorSet = AnimatorUtils.prepareAnimatorSetForAnimatorList(
                Collections.<Animator>singletonList(AnimatorUtils.prepareViewAlphaAnimator(background, compact ? 0.9f : 1.0f)));
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                grid.setAlpha(0);
                progressView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                grid.post(() -> {
                    EpgAdapter adapter = (EpgAdapter) grid.getAdapter();
                    if (adapter != null) {
                        adapter.setCurrentMode(compact);
                    }
                    ((ViewGroup) grid.getParent()).setClipChildren(compact);
                });
                grid.post(() -> {
                    progressView.setVisibility(View.INVISIBLE);
                    grid.setAlpha(1f);
                });
                grid.post(onModeSet);
            }
        });
        animatorSet.start();
    }
}
