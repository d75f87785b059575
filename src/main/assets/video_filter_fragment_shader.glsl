precision mediump float;

// A frame already drawn into a 2D texture (a framebuffer).
uniform sampler2D texture;
varying vec2 texCoord;

void main() {
    gl_FragColor = texture2D(texture, texCoord);
}
