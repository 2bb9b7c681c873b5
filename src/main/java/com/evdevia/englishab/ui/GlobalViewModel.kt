/*
 * Keeps app-wide screen state in one ViewModel as MutableLiveData fields that screens observe,
 * each paired with a setter that replaces the whole value. Clear methods put back fixed
 * placeholders rather than null: several carry the string "ini" in one field, and list fields get
 * either a one-element placeholder list or an empty list. Both post methods write through
 * postValue, so their updates land later on the main thread and can overwrite a value set in
 * between.
 */
package com.evdevia.englishab.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.evdevia.englishab.bean.engbeans.Answer
import com.evdevia.englishab.bean.engbeans.Banner
import com.evdevia.englishab.bean.engbeans.Collect
import com.evdevia.englishab.bean.engbeans.DatabaseDownload
import com.evdevia.englishab.bean.engbeans.Discipline
import com.evdevia.englishab.bean.engbeans.ExerciseContent
import com.evdevia.englishab.bean.engbeans.ExerciseDatabaseBean
import com.evdevia.englishab.bean.engbeans.ExerciseStatusBean
import com.evdevia.englishab.bean.engbeans.InformationType
import com.evdevia.englishab.bean.engbeans.Layer
import com.evdevia.englishab.bean.engbeans.Mock
import com.evdevia.englishab.bean.engbeans.MockList
import com.evdevia.englishab.bean.engbeans.MockPre
import com.evdevia.englishab.bean.engbeans.MockSubmit
import com.evdevia.englishab.bean.engbeans.Subject
import com.evdevia.englishab.bean.engbeans.Wrong
import com.evdevia.englishab.bean.oldbeans.UserInfoBean

/**
 * Shared screen state. Every setter here uses setValue, so it must run on the main thread; only
 * postExercisePageData and postNewestExerciseContent may be called from another thread.
 */
class GlobalViewModel : ViewModel() {
    /**
     * Fields created without an argument hold null until first set, and their observers are not
     * called until then.
     */
    val listOfDiscipline = MutableLiveData<List<Discipline>>()
    val localDiscipline = MutableLiveData<Discipline>()
    val listOfSubject = MutableLiveData<List<Subject>>()
    val localSubject = MutableLiveData<Subject>()
    //知识点
    val listOfKnowledge= MutableLiveData<List<Layer>>()
    //历年考题
    val listOfHistory= MutableLiveData<List<Layer>>()
    //收藏反馈
    val collect= MutableLiveData<Collect>()
    //错题反馈
    val wrong= MutableLiveData<Wrong>()
    val listOfBanner = MutableLiveData<List<Banner>>()
    val dataBaseDownload = MutableLiveData<DatabaseDownload>()
    val userInfoBean = MutableLiveData<UserInfoBean>()
    val exercisePageData = MutableLiveData<List<ExerciseDatabaseBean>>()
    val exerciseStatus = MutableLiveData<List<ExerciseStatusBean>>()
    val informationType = MutableLiveData<List<InformationType>>()
    val newestExerciseContent = MutableLiveData<List<ExerciseContent>>()
    /**
     * Pairs an Int block position with one bean; only postNewestExerciseContent writes it.
     */
    val newestExercise = MutableLiveData<Pair<Int, ExerciseDatabaseBean>>()
    val mockPre = MutableLiveData<MockPre>()
    val mock = MutableLiveData<Mock>()
    val mockSubmit = MutableLiveData<MockSubmit>()
    /**
     * Changing this list in place notifies no observer; only setAnswerCollection or
     * clearAnswerCollection do.
     */
    val answerCollection = MutableLiveData<MutableList<Answer>>()
    val mockRecord = MutableLiveData<List<MockList>>()
    /**
     * The only field created with a value, so observers receive false at once.
     */
    val isAgreed =  MutableLiveData<Boolean>(false)


    fun setDisciplineList(data: List<Discipline>) {
        listOfDiscipline.value = data
    }

    fun setLocalDiscipline(data: Discipline) {
        localDiscipline.value = data
    }

    fun setSubjectList(data: List<Subject>) {
        listOfSubject.value = data
    }

    fun setLocalSubject(data: Subject) {
        localSubject.value = data
    }

    fun setKnowledge(data: List<Layer>) {
        listOfKnowledge.value = data
    }

    fun setHistory(data: List<Layer>) {
        listOfHistory.value = data
    }

    fun setCollect(data: Collect) {
        collect.value = data
    }

    fun setWrong(data: Wrong) {
        wrong.value = data
    }
    fun setListOfBanner(data: List<Banner>) {
        listOfBanner.value = data
    }
    fun setDatabaseDownload(data: DatabaseDownload) {
        dataBaseDownload.value = data
    }
    fun setUserInfoBean(data: UserInfoBean) {
        userInfoBean.value = data
    }
    fun setExercisePageData(data: List<ExerciseDatabaseBean>) {
        exercisePageData.value = data
    }
    /**
     * 可从后台线程更新
     */
    fun postExercisePageData(data: List<ExerciseDatabaseBean>) {
        // If this runs several times before the main thread picks it up, only the last list is
        // delivered.
        exercisePageData.postValue(data)
    }
    fun clearExercisePageData() {
        // A one-element list, not an empty one, so a size check sees one item; its thirteenth
        // field is the "ini" marker.
        exercisePageData.value = listOf(ExerciseDatabaseBean("", "", "", "","", "", "", "", "", "","", "", "ini"))
    }
    fun setExerciseStatus(data: List<ExerciseStatusBean>) {
        exerciseStatus.value = data
    }
    fun setInformationType(data: List<InformationType>) {
        informationType.value = data
    }
    fun setNewestExerciseContent(data: List<ExerciseContent>) {
        newestExerciseContent.value = data
    }
    fun postNewestExerciseContent(blockPosition: Int, bean: ExerciseDatabaseBean) {
        // Writes newestExercise, not newestExerciseContent; for example, block 2 becomes Pair(2,
        // bean).
        newestExercise.postValue(Pair(blockPosition, bean))
    }
    fun clearNewestExerciseContent(){
        // Nine fields, all empty except the last, which holds "ini".
        newestExerciseContent.value = listOf(ExerciseContent("", "", "",  "", "", "", "", "", "ini"))
    }
    fun setMockPre(data: MockPre) {
        mockPre.value = data
    }
    fun clearMockPre(){
        // Here the "ini" marker is the last field, after an empty string, false and three zeros.
        mockPre.value = MockPre("",false,0,0,0,"ini")
    }
    fun setMock(data: Mock) {
        mock.value = data
    }
    fun clearMock(){
        // Unlike MockPre, the marker is the first field, followed by two zeros and an empty list.
        mock.value = Mock("ini",0, 0, listOf())
    }
    fun setMockSubmit(data: MockSubmit){
        mockSubmit.value = data
    }
    fun clearMockSubmit(){
        // This placeholder has no "ini" marker: false, 0.0, three zeros, an empty string and true.
        mockSubmit.value = MockSubmit(false,0.0,0,0,0,"",true)
    }

    fun setAnswerCollection(data: MutableList<Answer>){
        answerCollection.value = data
    }
    fun clearAnswerCollection(){
        // Replaces the old list with a fresh mutable one; the previous list object itself is left
        // unchanged.
        answerCollection.value = ArrayList()
    }
    fun setMockRecord(data: List<MockList>){
        mockRecord.value = data
    }
    fun clearMockRecord(){
        // Resets to an empty list, not a marked placeholder.
        mockRecord.value = listOf()
    }
    fun setIsAgreed(data:Boolean){
        isAgreed.value = data
    }
    fun resetIsAgreed(){
        // Returns to the same false value the field starts with.
        isAgreed.value = false
    }
}
