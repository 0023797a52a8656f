/*
 * A base for fragments driven by the current piece. Subclasses react to onPieceChanged and supply
 * transpose options and request codes, and each fragment has its own Transposer to compute shifts.
 */
package ui;

import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.List;

import model.Piece;

/**
 * A fragment that shows options for the current piece and offers transpositions of it.
 */
public abstract class PieceFragment extends Fragment {

    protected final Transposer transposer = new Transposer();

    protected abstract void onPieceChanged(Piece piece);

    public abstract List getTransposeOptions(String key);

    public abstract int[] getRequestCodes();

    /**
     * Redraws the fragment's view after its selection changed.
     */
    protected void refresh(){
        View view = getView();
        // getView is null before the view is created and after it is destroyed, so refresh then
        // does nothing.
        if (view != null){
            view.invalidate();
        }
    }
}
