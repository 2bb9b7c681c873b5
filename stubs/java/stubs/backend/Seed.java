// Stand-in for the app's backend (which can't be had): the seed catalogue it serves, read from backend-seed.json.
package stubs.backend;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class Seed {
    App app;
    List<Discipline> disciplines;
    List<Banner> banners;
    List<InfoType> informationTypes;
    List<Article> articles;
    List<Question> questions;

    static class App {
        String latestVersion, minVersion, updateContent, shareTitle, shareContent, cardPrice;
    }

    static class Discipline {
        String openId, name;
        List<Subject> subjects;
    }

    static class Subject {
        String openId, name;
        List<Layer> layers;
        Mock mock;
    }

    static class Layer {
        String openId, name, type;
        List<Layer> children;
    }

    static class Mock {
        String name, explain;
        int minutes, passScore;
        List<Part> parts;
    }

    static class Part {
        String type;
        int count, score;
    }

    static class Banner {
        String openId, disciplineOpenId, placement, title, intro, color;
        boolean needLogin;
    }

    static class InfoType {
        String type, name;
    }

    static class Article {
        String openId, disciplineOpenId, type, title, createTime, statement;
        List<String> paragraphs;
        int views;
    }

    static class Question {
        String openId, subjectOpenId, type, typeDisplay, question, answer, analysis;
        List<String> options, layers;
    }

    static Seed load() {
        try (Reader r = new InputStreamReader(Seed.class.getResourceAsStream("/backend-seed.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(r, Seed.class);
        } catch (Exception e) {
            throw new IllegalStateException("backend-seed.json missing or unreadable", e);
        }
    }

    Discipline discipline(String openId) {
        for (Discipline d : disciplines) if (d.openId.equals(openId)) return d;
        return null;
    }

    Subject subject(String openId) {
        for (Discipline d : disciplines) for (Subject s : d.subjects) if (s.openId.equals(openId)) return s;
        return null;
    }

    Layer layer(String openId) {
        for (Discipline d : disciplines) for (Subject s : d.subjects) for (Layer l : s.layers) {
            if (l.openId.equals(openId)) return l;
            if (l.children != null) for (Layer c : l.children) if (c.openId.equals(openId)) return c;
        }
        return null;
    }

    Question question(String openId) {
        for (Question q : questions) if (q.openId.equals(openId)) return q;
        return null;
    }

    List<Question> questionsOf(String subjectOpenId) {
        List<Question> out = new ArrayList<>();
        for (Question q : questions) if (q.subjectOpenId.equals(subjectOpenId)) out.add(q);
        return out;
    }

    List<Question> questionsOfLayer(String layerOpenId) {
        Set<String> ids = new HashSet<>();
        ids.add(layerOpenId);
        Layer layer = layer(layerOpenId);
        if (layer != null && layer.children != null) for (Layer c : layer.children) ids.add(c.openId);
        List<Question> out = new ArrayList<>();
        for (Question q : questions) for (String l : q.layers) if (ids.contains(l)) { out.add(q); break; }
        return out;
    }
}
