precision mediump float;

// Common part of every transition: the outgoing frame on uTextureFrom, the incoming one on
// uTextureTo, progress from 0 to 1. The transition source appended below defines transition().
uniform sampler2D uTextureFrom;
uniform sampler2D uTextureTo;
uniform float progress;
varying vec2 texCoord;

vec4 getFromColor(vec2 uv) {
    return texture2D(uTextureFrom, uv);
}

vec4 getToColor(vec2 uv) {
    return texture2D(uTextureTo, uv);
}

vec4 transition(vec2 uv);

void main() {
    gl_FragColor = transition(texCoord);
}
