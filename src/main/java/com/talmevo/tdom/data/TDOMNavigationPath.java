package com.talmevo.tdom.data;

/**
 * Stores the steps and total length of a path.
 * You can set the current step index and receive the current step.
 */
public class TDOMNavigationPath {
    /**
     * true if a path was found
     */
    public boolean pathFound = false;

    /**
     * Stays -1 until the constructor runs; after it, this holds the stepCount as passed, even when
     * no path was found.
     */
    private int _stepCount = -1;
    /**
     * -1 means there is no current step; it becomes 0 only when a path was found.
     */
    private int _currentStepIndex = -1;
    private float _length = 0.0f;
    private TDOMNavigationStep[] _steps;


    /**
     * Initialize the path object.
     * @param pathFound pass if a path was found.
     * @param stepCount how many path steps you have
     * @param totalPathLength total length of the path
     * @param stepAngles array with each steps angle. array length needs to be the same as stepCount
     * @param stepLengths array with each steps length. array length needs to be the same as stepCount
     */
    public TDOMNavigationPath(boolean pathFound, int stepCount, float totalPathLength,
                              float[] stepAngles, float[] stepLengths){

        this.pathFound = pathFound;
        this._stepCount = stepCount;
        this._length = totalPathLength;

        // With no path found, _steps stays null and no array length is checked, so
        // getCurrentStep() must rely on the -1 index.
        if(pathFound){
            if(this._stepCount <= 0){
                throw new AssertionError("ERROR: if a path was found, `stepCount` must be bigger than 0!");
            }
            // init steps
            this._steps = new TDOMNavigationStep[this._stepCount];
            this._currentStepIndex = 0;

            TDOMNavigationStep step = null;
            // Reads stepLengths[i] and stepAngles[i] for each index, so either array shorter than
            // stepCount throws ArrayIndexOutOfBoundsException.
            for(int i = 0; i < this._stepCount; i++){
                step = new TDOMNavigationStep(i, stepLengths[i], stepAngles[i]);
                this._steps[i] = step;
            }
        }
    }


    /**
     * @return how many steps the path has
     */
    public int getStepCount(){ return _stepCount; }


    /**
     * @return index of the current step. will be -1 if the path is faulty / not found.
     */
    public int getCurrentStepIndex(){
        return this._currentStepIndex;
    }


    /**
     * @return current TDOMNavigationStep. will be null if the path is faulty / not found.
     */
    public TDOMNavigationStep getCurrentStep(){
        // The -1 index guards the null _steps array when no path was found.
        return (this._currentStepIndex < 0) ? null : this._steps[this._currentStepIndex];
    }


    /**
     * sets the next step as the current one
     * the index is clamped between 0 and _stepCount-1.
     */
    public void setNextStepCurrent(){
        this.setCurrentStepIndex(this._currentStepIndex + 1);
    }


    /**
     * sets the previous step as the current one
     * the index is clamped between 0 and _stepCount-1.
     */
    public void setPreviousStepCurrent(){
        this.setCurrentStepIndex(this._currentStepIndex - 1);
    }


    /**
     * sets the passed step as the current one
     * the index is clamped between 0 and _stepCount-1.
     * @param index step index that should be set as the current one
     */
    public void setCurrentStepIndex(int index){
        // With no path found the index stays -1, as there is no step. Example: stepCount 3,
        // index 5 gives 2; index -4 gives 0.
        if (this.pathFound) {
            this._currentStepIndex = Math.max(0, Math.min(this._stepCount-1, index));
        }
    }



}
